package com.velrovio.model;

//总收件箱未读数:
//"all_count":{string}
//标识 id:
//"id":{string}
//标题显示:
//"name":{string}
//类型显示:
//"message_count":{string}
//是否可以滑动删除: 0不可以 1可以
//"is_del":{string}
public class MessageListModel {

//	"set_nick_name":{string}, 谁发的 发送人名字
//	"send_time":{string}, 时间
//	"title":{string}, 标题
//	"content":{string}, 内容
//	"type" => {string},没有传  消息类型
//	"pic" => '',没有传
//	"url" => {string}, **
//	"show" => {string}  是否控制滑动全部删除1 可以删除 0 不可以删除
//	"type_name" => '订单提醒',
//	"message_id" => {string}, 消息id
//	"price" => {string}, 产品单价
//	"amount" => {string},  金额
//	"stock" => {string},  库存
//	"order" => {string},  订单数
//	"customer_name" => {string},  客户名称
}
