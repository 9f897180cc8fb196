/*
 * Static helpers that start CustomerApi requests and pass the result list to an IConsumer. The
 * success handler of each request forwards the data to the callback unchanged, while the failure
 * handler does nothing, so after a failed request the callback is not called at all. Both requests
 * pass true as the last argument.
 */
package com.velrovio.loader;

import com.velrovio.bean.RespLotSelectItem;
import com.velrovio.exs.IConsumer;
import com.velrovio.model.CustomerGoodsEditModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.params.LotSelectApiParam;
import com.velrovio.util.FuckCommonUtils;

import java.util.List;

public class ApiLoader {
    /**
     * Uses the current top activity as the request's context and passes an empty string between
     * groupId and goodsBarCode.
     */
    public static void getGoodsInfo(String customerId, String cityId, String groupId, String goodsBarCode, final IConsumer<List<CustomerGoodsEditModel>> callback) {
        CustomerApi.getInstance().customerWareSelectPrice(FuckCommonUtils.topActivity(), customerId, cityId, groupId, "", goodsBarCode, new NetListener<List<CustomerGoodsEditModel>>() {
            @Override
            public void onSuccess(List<CustomerGoodsEditModel> data) {
                callback.accept(data);
            }

            @Override
            public void onFaild(String errMsg) {

            }
        }, true);
    }


    /**
     * The parameter object goes to CustomerApi.lotSelect as it is.
     */
    public static void lotSelect(LotSelectApiParam apiParam, final IConsumer<List<RespLotSelectItem>> callback) {
        CustomerApi.getInstance().lotSelect(apiParam, new NetListener<List<RespLotSelectItem>>() {
            @Override
            public void onSuccess(List<RespLotSelectItem> data) {
                callback.accept(data);
            }

            @Override
            public void onFaild(String errMsg) {

            }
        }, true);
    }
}
