/*
 * Binds an appointer to UI3ApplyTopRoleFragment through BaseAppointer and adds no methods of its
 * own.
 */
package com.telvivo.lady.hengboshi.ui.role;

import com.telvivo.base.lib.base.BaseAppointer;

public class UIAppleRoleAppointer extends BaseAppointer<UI3ApplyTopRoleFragment> {
    public UIAppleRoleAppointer(UI3ApplyTopRoleFragment fragment) {
        super(fragment);
    }


}
