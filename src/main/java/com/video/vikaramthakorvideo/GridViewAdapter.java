/*
 * Backs a grid with two parallel arrays: filepath gives the count, the item and each cell's
 * picture, while filename gives only the cell's content description, so it must be at least as
 * long. Each cell is a square ImageView that is reused whenever the grid hands one back.
 */
package com.video.vikaramthakorvideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

/**
 * One cell per saved file, in the order given, showing that picture decoded small.
 */
public class GridViewAdapter extends BaseAdapter {
    /**
     * Pixels, used both as the cell's size and as the width and height passed to Save.decodeFile.
     */
    private static final int CELL_SIZE = 150;

    private Context context;
    private String[] filepath;
    private String[] filename;

    public GridViewAdapter(Context context, String[] filepath, String[] filename) {
        this.context = context;
        this.filepath = filepath;
        this.filename = filename;
    }

    public int getCount() {
        return filepath.length;
    }

    public Object getItem(int position) {
        return filepath[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(CELL_SIZE, CELL_SIZE));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        image.setContentDescription(filename[position]);
        // The file is decoded again on every bind, even when the cell is a reused one.
        image.setImageBitmap(Save.decodeFile(new File(filepath[position]), CELL_SIZE, CELL_SIZE));
        return image;
    }
}
