package com.brarofen.utils;

import android.content.Context;

import com.brarofen.android.R;

/**
 * 颜色Util
 */
public class ColorUtils {

	/**
	 * 得到颜色id
	 * 
	 * @param context
	 * @param quality
	 * @return
	 */
	public static final int getQualityColorRid(Context context, String quality) {
		// 默认颜色为灰色，如果不是适当的质量，则会是灰色
		int colorId = R.color.all_color;
		// Matching compares against localized string resources, so it follows the current locale's
		// wording. quality must not be null, and the first match wins.
		if (quality.equals(context.getString(R.string.quality_all))
				|| quality.equals(context.getString(R.string.quality_rough))) {// 全部,（或者粗糙的）⬜灰色
			colorId = R.color.all_color;
		} else if (quality.equals(context.getString(R.string.quality_normal))) {// 普通
																				// 白色
			colorId = R.color.normal_color;
		} else if (quality.equals(context.getString(R.string.quality_excellent))) {// 优秀/绿色
			// Excellent and delicacy share green, as superior and rare, and artificial and
			// artifact, each share one color.
			colorId = R.color.excellent_color;
		}else if(quality.equals(context.getString(R.string.quality_delicacy))){//精致 绿色
			colorId = R.color.excellent_color;
		}else if (quality.equals(context.getString(R.string.quality_superior))) {// 蓝色（优越
																					// rare）
			colorId = R.color.rare_color;
		} else if (quality.equals(context.getString(R.string.quality_rare))) {// 稀有/蓝色
			colorId = R.color.rare_color;
		} else if (quality.equals(context.getString(R.string.quality_epic))) {// 史诗/紫色
			colorId = R.color.epic_color;
		} else if (quality.equals(context.getString(R.string.quality_legend))) {// 传说/橙色
			colorId = R.color.legend_color;
		} else if (quality.equals(context.getString(R.string.quality_artificial))) {// 神器/橙色
			colorId = R.color.artificial_color;
		} else if (quality.equals(context.getString(R.string.quality_artifact))) {// 神器（artifact）/橙色
			colorId = R.color.artificial_color;
		} else if (quality.equals(context
				.getString(R.string.quality_hereditary_treasure))) {// 传家宝/红色
			colorId = R.color.hereditary_treasure_color;
		}
		// This is a color resource id, not a color value; resolve it through the resources before
		// drawing.
		return colorId;
	}

}
