package app.carousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮播组件数据源，如有通过视图定制个性化的轮播组件，实现其中方法即可
 */
public interface CarouselSource {

    /**
     * 获取item数量
     */
    int getCount();

    /**
     * 获取item显示的视图
     */
    View getView(int position, Context context, ViewGroup viewGroup);
}
