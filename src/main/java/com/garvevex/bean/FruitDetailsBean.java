/*
 * Holds a fruit's name, a second spoken-name string and two Integer values behind plain getters
 * and setters that do no checks; the boxed Integers stay null until set.
 */
package com.garvevex.bean;

public class FruitDetailsBean {
	
	String fruitName;
	String fruitNameSpeak;
	Integer fruitIcon;
	Integer fruitShadow;
	
	public String getFruitName() {
		return fruitName;
	}
	public void setFruitName(String fruitName) {
		this.fruitName = fruitName;
	}
	
	public String getFruitNameSpeak() {
		return fruitNameSpeak;
	}
	public void setFruitNameSpeak(String fruitNameSpeak) {
		this.fruitNameSpeak = fruitNameSpeak;
	}

	public Integer getFruitIcon() {
		return fruitIcon;
	}
	public void setFruitIcon(Integer fruitIcon) {
		this.fruitIcon = fruitIcon;
	}
	public Integer getFruitShadow() {
		return fruitShadow;
	}
	public void setFruitShadow(Integer fruitShadow) {
		this.fruitShadow = fruitShadow;
	}
}
