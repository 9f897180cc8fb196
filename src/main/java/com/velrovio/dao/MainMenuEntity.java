package com.velrovio.dao;

/**
 * A home-menu entry as Fun/mainMenu returns it.
 */
public class MainMenuEntity {
	private int id;
}
