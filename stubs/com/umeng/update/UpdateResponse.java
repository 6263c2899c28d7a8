// Stands in for Umeng update's UpdateResponse: the description of a newer app version.
package com.umeng.update;

public class UpdateResponse {
}
