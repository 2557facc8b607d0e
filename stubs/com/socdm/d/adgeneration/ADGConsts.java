// Stand-in for AdGeneration's constants: the error codes PluginManager tells apart.
package com.socdm.d.adgeneration;

public class ADGConsts {
    public enum ADGErrorCode {
        EXCEED_LIMIT, NO_AD, NEED_CONNECTION
    }
}
