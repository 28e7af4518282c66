package com.norradex.support;

import com.badlogic.gdx.Gdx;

/**
 * Sends log messages to libGDX with an empty tag; info discards its message.
 */
public class Logger {

	public Logger(){}

	public void log(String msg){
		Gdx.app.log("", msg);
	}

	public void info(String msg){

	}
}
