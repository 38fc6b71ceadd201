/*
 * Declares no constants, so implementing it adds no members to a class.
 */
package com.synodor.views.constants;

public interface SZMapViewConstants {
}
