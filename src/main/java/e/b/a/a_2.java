package e.b.a;

import androidx.annotation.NonNull;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

/**
 * 静态工厂方法：新建实例后调用对应的设置方法
 */
public final class a_2<T> extends TransitionOptions<a_2<T>, T>
{
    /**
     * Each factory below builds a new instance first and then applies exactly one setting to it.
     */
    @NonNull
    public static <T> a_2<T> with(int resourceId)
    {
        return new a_2<T>().transition(resourceId);
    }

    @NonNull
    public static <T> a_2<T> with(@NonNull TransitionFactory<? super T> target)
    {
        return new a_2<T>().transition(target);
    }

    @NonNull
    public static <T> a_2<T> with(
            @NonNull ViewPropertyTransition.Animator callback)
    {
        return new a_2<T>().transition(callback);
    }

    @NonNull
    public static <T> a_2<T> withNoTransition()
    {
        return new a_2<T>().dontTransition();
    }
}
