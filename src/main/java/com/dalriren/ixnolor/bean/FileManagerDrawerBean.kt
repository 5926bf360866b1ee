/*
 * Holds a pair of mutable, nullable strings: a name and a path.
 */
package com.dalriren.ixnolor.bean

class FileManagerDrawerBean(var name: String?, var path: String?) {
}
