/*
 * Subclasses Gson's TypeToken so that its fixed type argument, BaseResponse<UserBean>, can be read
 * back at runtime through getType().
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.UserBean;
import com.google.gson.reflect.TypeToken;

class BaseResponseUserTypeToken extends TypeToken<BaseResponse<UserBean> > {

    final BaseResponseParser parser;

    BaseResponseUserTypeToken(BaseResponseParser t) {
        super();
        parser = t;
    }
}
