package com.velrovio.util;

public class DistanceUtil {
	/**
	 * 地球赤道半径（单位：米）
	 */
	private static final double EARTH_RADIUS = 6378137;
	/** 根据两组经纬度计算两个坐标点之间的距离
	 * * @param longitude1 第一个点的Longitude
	 * * @param latitude1 第一个点的Latitude
	 * * @param longitude2 第二个点的Longitude
	 * * @param latitude2 第二个点的Latitude
	 * * @return 返回距离 （单位：米）
	 * */
	public static double getDistance(double longitude1, double latitude1,
									 double longitude2, double latitude2) {
		// 纬度
		double lat1 = rad(latitude1);
		double lat2 = rad(latitude2);
		// 经度
		double lng1 = rad(longitude1);
		double lng2 = rad(longitude2);

		double a = lat1 - lat2;
		double b = lng1 - lng2;
		// Haversine formula on a sphere with the equatorial radius; angles are in radians.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimal places, i.e. 0.1 mm.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	private static double rad(double d) {
		// Degrees to radians, e.g. 180 gives π.
		return (d * Math.PI) / 180.0;
	}
}
