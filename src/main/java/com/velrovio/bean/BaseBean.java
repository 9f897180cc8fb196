package com.velrovio.bean;

import java.io.Serializable;

/**
 * 实体基类，可放入Bundle传递
 */
public class BaseBean implements Serializable {
}
