package com.galtevel.core.option;

/**
 * The languages that have a strings asset, galtevel/common/sdk_&lt;language&gt;. Other Chinese
 * falls back to "zh", anything else to "en" (Text.performFiltering).
 */
public class Language {
	public static final String[] arrays = { "en", "ko" };
}
