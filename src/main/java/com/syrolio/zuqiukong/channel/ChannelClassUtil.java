/*
 * Chooses an implementation class by naming convention. For a given class it creates the
 * same-package class whose simple name carries the Flavor prefix, and falls back to the
 * Default-prefixed one.
 */
package com.syrolio.zuqiukong.channel;

public class ChannelClassUtil {

    public static String DEFAULT_CHANNEL_CLASS_NAME = "Default";

    public static String FLAVOR_CHANNEL_CLASS_NAME = "Flavor";

    private ChannelClassUtil() {
    }

    /**
     * 根据渠道信息,获取到指定的渠道对象
     */
    public static Object getChannelClass(Class clazz) {
        Object channelClassEntity;
        String className = clazz.getName();

        String simpleName = clazz.getSimpleName();

        // For example, com.syrolio.zuqiukong.channel.widget.Widget yields ...widget.FlavorWidget
        // and ...widget.DefaultWidget, and the latter is shown here.
        String flavorClassName = className.replace(simpleName, FLAVOR_CHANNEL_CLASS_NAME + clazz.getSimpleName());
        String defaultClassName = className.replace(simpleName, DEFAULT_CHANNEL_CLASS_NAME + clazz.getSimpleName());

        try {
            // Only a missing Flavor class leads to the Default attempt. Any other failure, such as
            // no public no-arg constructor, is rethrown wrapped in RuntimeException.
            channelClassEntity = Class.forName(flavorClassName).newInstance();
        } catch (ClassNotFoundException e) {

            try {
                channelClassEntity = Class.forName(defaultClassName).newInstance();
            } catch (Exception e1) {
                throw new RuntimeException(e1);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return channelClassEntity;
    }
}
