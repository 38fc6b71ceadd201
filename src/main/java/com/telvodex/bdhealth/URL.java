/*
 * Empty interface that declares no members.
 */
package com.telvodex.bdhealth;

public interface URL {
}
