/*
 * Holds the three sets of sizes a plug-in works with: the base design resolution, the device
 * screen, and the game area's top and left offsets with its width and height. Each set is written
 * by one setter, and only the base and screen heights can be read back.
 */
package com.jalnoren.bbmodule.plugin.base;

/**
 * @ClassName: PluginPo
 * @Description: TODO(插件信息：基础、屏幕与游戏分辨率)
 */
public class PluginPo {
	// 基础分辨率
	private int base_width;
	private int base_height;
	// 屏幕分辨率
	private int screen_width;
	private int screen_height;
	// 游戏画面位置与分辨率
	private int game_top;
	private int game_left;
	private int game_width;
	private int game_height;

	public void setBaseResolution(int baseWidth, int baseHeight) {
		base_width = baseWidth;
		base_height = baseHeight;
	}

	public void setScreenResolution(int screenWidth, int screenHeight) {
		screen_width = screenWidth;
		screen_height = screenHeight;
	}

	public void setGameResolution(int top, int left, int gameWidth, int gameHeight) {
		game_top = top;
		game_left = left;
		game_width = gameWidth;
		game_height = gameHeight;
	}

	public int getScreen_height() {
		return screen_height;
	}

	public int getBase_height() {
		return base_height;
	}
}
