/*
 * Collects button-bar layout resource IDs as interface constants; BAR_EMPTY is -1 rather than a
 * layout resource.
 */
package elnolin.rest.queue.utils;

import elnolin.rest.queue.R;

/**
 * 抽象了接口类型，以常量的方式定义了五个整型值，通过接口调用这些常量，-1为默认值<br/>
 * <p>
 *     提供了四个View的Layout常量
 * </p>
 */
public interface BtnBar {
    int BAR_EMPTY = -1;
    int BAR_RETURN = R.layout.btnbar_main_return;
    int BAR_PRINT_DELETE = R.layout.btnbar_main_print_delete;
    int BAR_SEARCH_PASSALL = R.layout.btnbar_main_search_passall;
    int BAR_CENTER_CANCEL_ADD = R.layout.btnbar_main_cancel_finish;
}
