package com.youzan.yzimg.interfaces;

/**
 * An {@link ImageController} whose image can be rounded (corner radii, circle and border come
 * from its {@link com.youzan.yzimg.YzImgConfig}).
 */
public interface RoundImageController extends ImageController {
}
