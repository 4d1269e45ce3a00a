package e.b.a;

import b.b.h0;

/**
 * 静态工厂方法：新建实例后调用对应的设置方法
 */
public final class a_2<T> extends m_2<a_2<T>, T>
{
    /**
     * Each factory below builds a new instance first and then applies exactly one setting to it.
     */
    @h0
    public static <T> a_2<T> h(int resourceId)
    {
        return new a_2<T>().e(resourceId);
    }

    @h0
    public static <T> a_2<T> i(@h0 e.b.a.u.m.g_2<? super T> target)
    {
        return new a_2<T>().f(target);
    }

    @h0
    public static <T> a_2<T> j(
            @h0 e.b.a.u.m.j_2.a_2 callback)
    {
        return new a_2<T>().g(callback);
    }

    @h0
    public static <T> a_2<T> k()
    {
        return new a_2<T>().b();
    }
}
