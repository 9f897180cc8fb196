package com.velrovio.dao;

/**
 * The alarm times of a user; AlarmTimeDao keys the row by userId.
 */
public class AlarmTimeModel {
	private int id;
	private String userId;
}
