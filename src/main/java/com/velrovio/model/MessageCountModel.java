/*
 * Id, name and an int count, with no behavior.
 */
package com.velrovio.model;

//"id":{string},
//"name":{string},
//"message_count":{string}

public class MessageCountModel {
	public int id;
	public String name;
	public int count;
}
