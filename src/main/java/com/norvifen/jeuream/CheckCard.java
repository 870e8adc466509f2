/*
 * A plain holder pairing an ImageView with two integer coordinates, x and y, set together or left
 * unset.
 */
package com.norvifen.jeuream;

import android.widget.ImageView;

public class CheckCard
{
	public int x;
    public int y;
    public ImageView imageView;
    public CheckCard(ImageView imageView,int x, int y)
    {
        this.x = x;
        this.y = y;
        this.imageView = imageView;
    }
    public CheckCard()
    {
    	
    }
}
