package com.torbevo;

import java.util.HashMap;
import java.util.Map;

public class RequestCaching {
    public String apiName;
    public String url;
    public String param;
    public String requestType;
    public Map<String,String> cookies = new HashMap<>();
}
