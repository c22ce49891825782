// Stand-in for the store app's update service interface, which the store app itself serves: the version code that
// the store has for a package, or -1 when it knows none.
package com.farsitel.bazaar;

interface IUpdateCheckService {
    long getVersionCode(String packageName);
}
