/*
 * Pairs a millisecond value with a nullable date string, and nothing keeps the two in step.
 */
package com.velrovio.bean

class TimeSelectBean(var millseconds: Long=0L, var yyyyMMdd: String?="" ) {
}
