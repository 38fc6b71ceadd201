package com.synodor.views.overlay;

import java.util.ArrayList;

/**
 * 地图视图的图层列表，按顺序绘制。
 */
public class OverlayManager extends ArrayList<Overlay> {
}
