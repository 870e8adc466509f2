/*
 * Plain data holder for one row of world or level data and the widgets showing it. It keeps the
 * row's columns, the button bound to it, drawable resource ids for its open and locked looks, and
 * a level TextView. Setters store values without checks. Status is compared elsewhere against the
 * exact string "TRUE".
 */
package com.norvifen.jeuream;

import android.widget.ImageButton;
import android.widget.TextView;

public class SetterGetter {

	/**
	 * openImage and lockImage hold drawable resource ids and stay 0 until set.
	 */
	int ID,World,GameID,LevelNo,openImage,lockImage;
	String LevelType,Status;
	/**
	 * The button that shows this row; it stays null until setImageButtons is called.
	 */
	ImageButton imageButtons;
	TextView tvLevel;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getWorld() {
		return World;
	}
	public void setWorld(int world) {
		World = world;
	}
	public int getGameID() {
		return GameID;
	}
	public void setGameID(int gameID) {
		GameID = gameID;
	}
	public int getLevelNo() {
		return LevelNo;
	}
	public void setLevelNo(int levelNo) {
		LevelNo = levelNo;
	}
	
	public String getLevelType() {
		return LevelType;
	}
	public void setLevelType(String levelType) {
		LevelType = levelType;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public ImageButton getImageButtons() {
		return imageButtons;
	}
	public void setImageButtons(ImageButton imageButtons) {
		this.imageButtons = imageButtons;
	}
	public int getLockImage() {
		return lockImage;
	}
	public void setLockImage(int lockImage) {
		this.lockImage = lockImage;
	}
	public int getOpenImage() {
		return openImage;
	}
	public void setOpenImage(int openImage) {
		this.openImage = openImage;
	}
	public TextView getTvLevel() {
		return tvLevel;
	}
	public void setTvLevel(TextView tvLevel) {
		this.tvLevel = tvLevel;
	}
		
	
}
