package com.priretro.aofei2;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
