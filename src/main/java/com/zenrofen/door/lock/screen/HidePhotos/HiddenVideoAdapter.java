/*
 * Feeds a grid of hidden items, drawing each thumbnail from its stored path. It shows the ivHide
 * view only for paths without one of the listed image suffixes. It works on the list passed to its
 * constructor, so addItem and removeItem change the caller's list too and then refresh the grid.
 */
package com.zenrofen.door.lock.screen.HidePhotos;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenrofen.door.lock.screen.R;

import java.util.ArrayList;
import java.util.List;

public class HiddenVideoAdapter extends BaseAdapter {

    Context mContext;
    List<VideoInfo> videoInfoList;
    public List selectedPositions;

    public HiddenVideoAdapter(Context mContext, List<VideoInfo> videoInfoList) {
        this.mContext = mContext;
        this.videoInfoList = videoInfoList;
        selectedPositions = new ArrayList();
    }

    @Override
    public int getCount() {
        return videoInfoList.size();
    }

    @Override
    public VideoInfo getItem(int i) {
        return videoInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are just positions, so they shift after removeItem.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
         VideoInfo videoModel = videoInfoList.get(i);
        if (view == null) {
            // A recycled view is reused when one is given; the cast needs the context to be an
            // Activity.
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.list_item_gridview, viewGroup, false);
        }
        ImageView imageView = view.findViewById(R.id.videoThumbnail);
        ImageView ivHide = view.findViewById(R.id.ivHide);

        imageView.setImageURI(Uri.parse(videoModel.getThumbnilPath()));

        // For example, a thumbnail path ending in .png hides ivHide, while one ending in .mp4
        // shows it.
        if(videoModel.getThumbnilPath().endsWith(".jpg")||videoModel.getThumbnilPath().endsWith(".gpj")||videoModel.getThumbnilPath().endsWith(".png")||videoModel.getThumbnilPath().endsWith(".gnp")){
            ivHide.setVisibility(View.GONE);
        }else {
            ivHide.setVisibility(View.VISIBLE);
        }

        return view;
    }



    public void addItem(VideoInfo model) {
        videoInfoList.add(model);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // The int argument selects List.remove by index, not by object.
        videoInfoList.remove(position);
        notifyDataSetChanged();
    }
}
