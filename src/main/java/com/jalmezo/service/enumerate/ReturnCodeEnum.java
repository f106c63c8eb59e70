/*
 * Response status codes: 200, 400 and 426 in the HTTP style, plus 600 and 8000 to 8003. There is
 * no int-to-constant lookup, only getValue.
 */
package com.jalmezo.service.enumerate;

//返回code
public enum ReturnCodeEnum {
    Sucess(200),
    Error(400),
    UpgradeRequired(426),
    ForceSignOut(600),
    NeedTrain(8000),//需要培训
    NeedCheck(8001),//需要考试
    CheckPass(8002),//考试通过
    WeChatUnionIdError(8003),//微信UnionId错误
    ;
    private int value = 0;

    private ReturnCodeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
