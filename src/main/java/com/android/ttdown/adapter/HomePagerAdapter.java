/*
 * Supplies a two-page pager, with HomeFragment first and DownloadFragment second, creating each
 * page by class name in getItem. The constructor reads FragmentStatePagerAdapter's private
 * mFragments list by reflection, so that getCachedFragment can return a page the parent adapter
 * already holds without creating a new one. If that lookup fails, fragments stays null and
 * getCachedFragment returns null for every position.
 */
package com.android.ttdown.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.ttdown.ui.DownloadFragment;
import com.android.ttdown.ui.HomeFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    public final Context context;

    /**
     * Page order follows this list, and getCount returns its size.
     */
    public final List<Class<?>> pageClasses;

    public List<Fragment> fragments;

    public HomePagerAdapter(Context context, @NonNull FragmentManager fm) {
        super(fm);
        this.context = context;
        pageClasses = new ArrayList<>();

        pageClasses.add(HomeFragment.class);
        pageClasses.add(DownloadFragment.class);

        try {
            // Reaches a private field of the library class through reflection. Any failure is
            // printed and leaves fragments null.
            Field field = FragmentStatePagerAdapter.class.getDeclaredField("mFragments");
            field.setAccessible(true);
            fragments = (List<Fragment>) field.get(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for positions outside the list. An entry inside the range may also be null if
     * the parent adapter has no fragment for that page.
     */
    public Fragment getCachedFragment(int position) {
        if (fragments == null || position < 0 || position >= fragments.size()) {
            return null;
        } else {
            return fragments.get(position);
        }
    }

    @Override
    public int getCount() {
        if (pageClasses == null) {
            return 0;
        } else {
            return pageClasses.size();
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate uses the class's no-argument constructor and passes no arguments.
        return Fragment.instantiate(context, pageClasses.get(position).getName());
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title.
        return "";
    }
}
