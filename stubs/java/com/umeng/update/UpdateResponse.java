// Stand-in for the Umeng update SDK: the answer of an update check (this stand-in never has one to give).
package com.umeng.update;

public class UpdateResponse {
}
