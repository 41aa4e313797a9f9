/*
 * Registers the vivo ad plugin as an app module whose description and module name are both
 * AppModuleName.AdVivo, and it serves as its own implementation object.
 */
package com.jalnoren.plugin.advivo;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;

public class PluginAdVivo extends AppModule {

    public PluginAdVivo(Context context) {
        super(context);
    }

    @Override
    public String desc() {
        return AppModuleName.AdVivo;
    }

    @Override
    public String getModuleName() {
        return AppModuleName.AdVivo;
    }

    @Override
    public Object getModuleImpl() {
        return this;
    }
}
