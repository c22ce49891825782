// Stand-in for the store app's update check service interface (not the store's own file).
package com.farsitel.bazaar;

interface IUpdateCheckService {
    long getVersionCode(String packageName);
}
