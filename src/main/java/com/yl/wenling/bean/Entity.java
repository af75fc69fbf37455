package com.yl.wenling.bean;

import java.io.Serializable;

/**
 * 列表实体基类
 */
public class Entity implements Serializable {
}
