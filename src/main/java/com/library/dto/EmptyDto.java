package com.library.dto;

import java.io.Serializable;

/**
 * 无数据返回时使用
 */
public class EmptyDto implements Serializable {
}
