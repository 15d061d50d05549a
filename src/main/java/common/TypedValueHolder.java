package common;

import android.util.TypedValue;

public class TypedValueHolder {
    public static final ThreadLocal<TypedValue> tempValue = new ThreadLocal<>();
}
