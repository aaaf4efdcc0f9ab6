// Stand-in for the Umeng update SDK: the answer of an update check (there never is an update here).
package com.umeng.update;

public class UpdateResponse {
}
