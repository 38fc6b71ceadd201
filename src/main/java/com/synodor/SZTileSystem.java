package com.synodor;

import android.graphics.Point;
import android.graphics.PointF;

import com.synodor.util.SZGeoPoint;

/**
 * 
 *         内容摘要：坐标转换类，提供了转换图片层级等的计算方法。
 */
public final class SZTileSystem {

	/**
	 * Mutable through setTileSize and used by every conversion, so change it before computing
	 * coordinates.
	 */
	protected static int mTileSize = 256;
	/**
	 * Planar bounds in map units, not degrees: each axis spans 150000 units from -20000 to 130000.
	 */
	public static final double MAX_LONGITUDE_2D = 130000;
	public static final double MIN_LONGITUDE_2D = -20000;
	public static final double MAX_LATITUDE_2D = 130000;
	public static final double MIN_LATITUDE_2D = -20000;

	/**
	 * 获取分辨率
	 * 
	 * @param pLevelOfDetail
	 *            zoom等级
	 * @return 返回value
	 */
	public static double GroundResolution(int pLevelOfDetail) {
		// 150000 is the axis span; at level 0 with 256 px tiles that gives about 586 units per
		// pixel, halving with each level.
		return 150000.0 / MapSize(pLevelOfDetail);
	}

	/**
	 * 地理坐标转换成屏幕坐标
	 * 
	 * @param pLatitude
	 * @param pLongitude
	 * @param pLevelOfDetail
	 * @param pReuse
	 * @return value in pixel of the longitude into x and latitude into y
	 */
	public static PointF LatLongToPixelXY(double pLatitude, double pLongitude,
			int pLevelOfDetail, PointF pReuse) {

		PointF out = pReuse;
		if (out == null)
			out = new PointF();
		double x = (pLongitude - MIN_LONGITUDE_2D) / (MAX_LONGITUDE_2D - MIN_LONGITUDE_2D);
		// Y is measured from the top, so larger latitude values give smaller pixel y.
		double y = (MAX_LATITUDE_2D - pLatitude) / (MAX_LATITUDE_2D - MIN_LATITUDE_2D);
		int mapSize = MapSize(pLevelOfDetail);

		out.x = ((float) x) * mapSize;
		out.y = ((float) y) * mapSize;

		return out;
	}

	/**
	 * 计算比例
	 * 
	 * @param pLevelOfDetail
	 * @param pDpi
	 *            显示密度 dots per inch
	 */
	public static double MapScale(int pLevelOfDetail, int pDpi) {
		// Units per pixel times pixels per inch, divided by 0.0254 metres per inch, gives the
		// scale denominator when a unit is a metre.
		return GroundResolution(pLevelOfDetail) * pDpi / 0.0254;
	}

	/**
	 * 计算地图在当前分辨率下的尺寸
	 * 
	 * @param pLevelOfDetail
	 *            zoom等级
	 * @return map with, height in pixel
	 */
	public static int MapSize(int pLevelOfDetail) {
		// Tile size doubled per level: 256 at level 0, 512 at level 1; levels of 24 or more
		// overflow an int.
		return mTileSize << pLevelOfDetail;
	}
	
	public static SZGeoPoint PixelXYToLatLong(float pPixelX, float pPixelY, int pLevelOfDetail, SZGeoPoint pReuse) {

	    SZGeoPoint out = pReuse;
	    if (out == null)
	            out = new SZGeoPoint(0.0, 0.0);

	    final int mapSize = MapSize(pLevelOfDetail);
		// Inverse of LatLongToPixelXY; pixel y 0 maps to the top bound 130000.
		out.setLatitude(MAX_LATITUDE_2D - pPixelY / mapSize * (MAX_LATITUDE_2D - MIN_LATITUDE_2D));

		double x=pPixelX/mapSize;
		out.setLongitude((MIN_LONGITUDE_2D +x*(MAX_LONGITUDE_2D-MIN_LONGITUDE_2D)));
		return out;
	}

	/**
	 * 像素转换为瓦片坐标
	 * 
	 * @param pPixelX
	 * @param pPixelY
	 * @param pReuse
	 * @return
	 */	
	public static Point PixelXYToTileXY(float pPixelX, float pPixelY, Point pReuse) {

		Point out = pReuse;
		if (out == null)
			out = new Point();

		// The int cast truncates toward zero, so negative pixels between -255 and -1 land in tile
		// 0 rather than -1.
		out.x = ((int) pPixelX) / mTileSize;
		out.y = ((int) pPixelY) / mTileSize;
		return out;
	}

	/**
	 * 瓦片坐标转换为像素
	 * 
	 * @param pTileX
	 * @param pTileY
	 * @param pReuse
	 * @return
	 */
	public static PointF TileXYToPixelXY(int pTileX, int pTileY, PointF pReuse) {
		PointF out = pReuse;
		if (out == null)
			out = new PointF();

		out.x = mTileSize * pTileX;
		out.y = mTileSize * pTileY;
		return out;
	}

	public static int getTileSize() {
		return mTileSize;
	}

	public static void setTileSize(final int tileSize) {
		mTileSize = tileSize;
	}
}
