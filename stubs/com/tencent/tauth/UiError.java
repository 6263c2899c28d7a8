// Stands in for the Tencent QQ SDK's UiError: a failed QQ call.
package com.tencent.tauth;

public class UiError {
}
