/*
 * One page of an image viewer. newInstance stores the image address in the fragment's arguments,
 * onCreate reads it back, and onCreateView shows it in an ImageView through the xUtils BitmapUtils
 * loader.
 */
package com.renbenix.toolslib.widget.imageScroll;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

/**
 * 图片浏览的一页:显示一张网络图片或本地图片
 */
public class ImageDetailFragment extends Fragment
{
    private String url;

    public static Fragment newInstance(String url, boolean isLocalPath)
    {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle, which the framework restores when it recreates the
        // fragment.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ImageView imageView = new ImageView(getActivity());
        // FIT_CENTER scales the whole image into the view and keeps its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // BitmapUtils loads a local path or a URL alike.
        new BitmapUtils(getActivity()).display(imageView, url);
        return imageView;
    }
}
