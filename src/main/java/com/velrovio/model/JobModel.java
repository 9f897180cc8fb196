/*
 * Job record; toString returns only job_name, so anything displaying it that way shows the name.
 */
package com.velrovio.model;

public class JobModel {
	public int    id;
	public String job_name;
	public String code;
	public int    sort;

	@Override
	public String toString() {
		return job_name;
	}
}
