package com.telvodex.bdhealth.data;

import java.io.Serializable;

/**
 * 通道（PassageList 的条目，没有地方读取其内容）
 */
public class BD_PassageListData implements Serializable {
}
