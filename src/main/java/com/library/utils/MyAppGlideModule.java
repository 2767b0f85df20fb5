package com.library.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 开启Glide的生成代码
 * 创建完成后直接make project，就会生成相应的GlideApp和GlideRequest类
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {

}
