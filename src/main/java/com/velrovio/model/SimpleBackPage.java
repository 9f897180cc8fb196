/*
 * Maps integer page codes to class objects, so code holding only a number can recover the class
 * registered for it. Each enum constant pairs one int with one class literal, and the constructor
 * stores them in two private fields. getValue and getClazz read those fields back, and the static
 * getPageByValue scans all constants in declaration order for a matching int. No state is shared
 * beyond the constants themselves, and no call order is required. The codes are neither contiguous
 * nor sorted in declaration order, and one class can sit behind more than one code.
 */
package com.velrovio.model;

import com.velrovio.aty.CustomerMapFrag;
import com.velrovio.chat.DepartmentChatFrag;
import com.velrovio.choosepic.ImageGridFrag;
import com.velrovio.choosepic.PickPicFrag;
import com.velrovio.choosepic.PreviewFrag;
import com.velrovio.frag.AboutFrag;
import com.velrovio.frag.AccountAddFrag;
import com.velrovio.frag.AccountManageFrag;
import com.velrovio.frag.AccountTypeAddFrag;
import com.velrovio.frag.AccountTypeFrag;
import com.velrovio.frag.AccountTypeManageFrag;
import com.velrovio.frag.AchievementListFrag;
import com.velrovio.frag.AchivevmentEmployeeFrag;
import com.velrovio.frag.AddressFrag;
import com.velrovio.frag.AddressSelectFrag;
import com.velrovio.frag.AlarmAddFrag;
import com.velrovio.frag.AlarmAnalyzeFrag;
import com.velrovio.frag.AlarmDetFrag;
import com.velrovio.frag.AlarmExplainFrag;
import com.velrovio.frag.AlarmFrag;
import com.velrovio.frag.AlarmListFrag;
import com.velrovio.frag.AlarmNewAddFrag;
import com.velrovio.frag.AlarmRemindFrag;
import com.velrovio.frag.AlarmSelectFrag;
import com.velrovio.frag.AlarmSettingFrag;
import com.velrovio.frag.AreaAddFrag;
import com.velrovio.frag.AreaSelectFrag;
import com.velrovio.frag.BaseSettingFrag;
import com.velrovio.frag.BusinessFrag;
import com.velrovio.frag.BusinessNewFrag;
import com.velrovio.frag.ChaodanAddFrag;
import com.velrovio.frag.ChaodanConfirmOrderV2Frag;
import com.velrovio.frag.ChatAddressSelectFrag;
import com.velrovio.frag.CityFrag;
import com.velrovio.frag.ClearingFormFrag;
import com.velrovio.frag.ClientSelectFrag;
import com.velrovio.frag.ClockDaysSettingFrag;
import com.velrovio.frag.ClockGroupAddFrag;
import com.velrovio.frag.ClockSettingFrag;
import com.velrovio.frag.ClockTimeSettingFrag;
import com.velrovio.frag.ColleagueListFrag;
import com.velrovio.frag.CommodityAddFrag;
import com.velrovio.frag.CommodityAllTypeFrag;
import com.velrovio.frag.CommodityChooseFrag;
import com.velrovio.frag.CommodityInHourseFrag;
import com.velrovio.frag.CommodityOutHoursetFrag;
import com.velrovio.frag.CommodityTopTypeFrag;
import com.velrovio.frag.CommodityTypeAddFrag;
import com.velrovio.frag.CommodityTypeFrag;
import com.velrovio.frag.CommodityUnitAddFrag;
import com.velrovio.frag.CommodityUnitFrag;
import com.velrovio.frag.CompanyApproveFrag;
import com.velrovio.frag.CompanyInfoFrag;
import com.velrovio.frag.ContactClientFrag;
import com.velrovio.frag.ContactColleagueListFrag;
import com.velrovio.frag.ContactDetFrag;
import com.velrovio.frag.ContactFrag;
import com.velrovio.frag.ContactPhoneDetFrag;
import com.velrovio.frag.ContactPhoneFrag;
import com.velrovio.frag.ContactsIndexFrag;
import com.velrovio.frag.CountReportFrag;
import com.velrovio.frag.CustomerAddFrag;
import com.velrovio.frag.CustomerAddressMapFrag;
import com.velrovio.frag.CustomerAllFrag;
import com.velrovio.frag.CustomerAnalyzeFrag;
import com.velrovio.frag.CustomerDataDetFrag;
import com.velrovio.frag.CustomerDataFrag;
import com.velrovio.frag.CustomerLevelAddFrag;
import com.velrovio.frag.CustomerLevelEtFrag;
import com.velrovio.frag.CustomerLevelFrag;
import com.velrovio.frag.CustomerLinkDetFrag;
import com.velrovio.frag.CustomerLinkmanDetFrag;
import com.velrovio.frag.CustomerManagerFrag;
import com.velrovio.frag.CustomerModifyFrag;
import com.velrovio.frag.CustomerNewAddFrag;
import com.velrovio.frag.CustomerPhotoFrag;
import com.velrovio.frag.CustomerRouteAddFrag;
import com.velrovio.frag.CustomerRouteFrag;
import com.velrovio.frag.CustomerSettingAreaFrag;
import com.velrovio.frag.CustomerSettingCommodityFrag;
import com.velrovio.frag.CustomerSettingFrag;
import com.velrovio.frag.CustomerSettingRouteFrag;
import com.velrovio.frag.CustomerSettingSortFrag;
import com.velrovio.frag.CustomerTypeAddFrag;
import com.velrovio.frag.CustomerTypeFrag;
import com.velrovio.frag.CustomerVisitFrag;
import com.velrovio.frag.DailyDayFrag;
import com.velrovio.frag.DepInfoFrag;
import com.velrovio.frag.DepartmentManagerFrag;
import com.velrovio.frag.DiaoboAddFrag;
import com.velrovio.frag.DiaoboDetailFrag;
import com.velrovio.frag.DiaryReportTabFrag;
import com.velrovio.frag.EmployeeChooseFrag;
import com.velrovio.frag.EmployeeVisitPlanFrag;
import com.velrovio.frag.EmployeesAddFrag;
import com.velrovio.frag.EmployeesManagerFrag;
import com.velrovio.frag.ForgetPassFrag;
import com.velrovio.frag.GoodsAddFrag;
import com.velrovio.frag.GoodsDetFrag;
import com.velrovio.frag.GoodsManagerFrag;
import com.velrovio.frag.GoodsSettingFrag;
import com.velrovio.frag.GoodsTradeManagerFrag;
import com.velrovio.frag.GoodsUnitManagerFrag;
import com.velrovio.frag.HelpFrag;
import com.velrovio.frag.HotspotDetFrag;
import com.velrovio.frag.HotspotFrag;
import com.velrovio.frag.InAddFrag;
import com.velrovio.frag.InDetailFrag;
import com.velrovio.frag.IndustryCustomerFrag;
import com.velrovio.frag.IndustryFrag;
import com.velrovio.frag.InvenStockFrag;
import com.velrovio.frag.InventoryListFrag;
import com.velrovio.frag.InventoryManagerFrag;
import com.velrovio.frag.LeftInviteFriendFrag;
import com.velrovio.frag.LeftMyInfoFrag;
import com.velrovio.frag.LeftMyMsgFrag;
import com.velrovio.frag.LogDetFrag;
import com.velrovio.frag.MoreFrag;
import com.velrovio.frag.MsgDetFrag;
import com.velrovio.frag.MsgSettingFrag;
import com.velrovio.frag.MsgSystemDetFrag;
import com.velrovio.frag.MultiSelectDepFrag;
import com.velrovio.frag.MyTabFavoriteFrag;
import com.velrovio.frag.NewAddProductFrag;
import com.velrovio.frag.NoticeDetFrag;
import com.velrovio.frag.NoticeFrag;
import com.velrovio.frag.NoticeMsgFrag;
import com.velrovio.frag.NoticeToPublishFrag;
import com.velrovio.frag.OfficeListFrag;
import com.velrovio.frag.OpsitionAddFrag;
import com.velrovio.frag.OpsitionManagerFrag;
import com.velrovio.frag.OpsitionSelectFrag;
import com.velrovio.frag.OrderAnalyzeFrag;
import com.velrovio.frag.OrderManagerFrag;
import com.velrovio.frag.OrganizationAddFrag;
import com.velrovio.frag.OrganizationFrag;
import com.velrovio.frag.OutAddFrag;
import com.velrovio.frag.OutDetailFrag;
import com.velrovio.frag.PandianAddFrag;
import com.velrovio.frag.PandianDetailFrag;
import com.velrovio.frag.PayAddFrag;
import com.velrovio.frag.PayDetFrag;
import com.velrovio.frag.PayTabFrag;
import com.velrovio.frag.PaymentAddFrag;
import com.velrovio.frag.PaymentManageFrag;
import com.velrovio.frag.PeopleSelectFrag;
import com.velrovio.frag.PerformVisitProFrag;
import com.velrovio.frag.PermissionsManagerFrag;
import com.velrovio.frag.PlanVisitAddFrag;
import com.velrovio.frag.PrintAllSettingFrag;
import com.velrovio.frag.PrintFrag;
import com.velrovio.frag.PrintHeadFootFrag;
import com.velrovio.frag.PrintSettingFrag;
import com.velrovio.frag.ProductComdityFrag;
import com.velrovio.frag.ProductCompanyFrag;
import com.velrovio.frag.ProductSearchFrag;
import com.velrovio.frag.ProfitsReportsFrag;
import com.velrovio.frag.ReceiptAddFrag;
import com.velrovio.frag.ReceiptDetFrag;
import com.velrovio.frag.ReceiptSelectTypeFrag;
import com.velrovio.frag.ReceiptTabFrag;
import com.velrovio.frag.ReceiverFrag;
import com.velrovio.frag.ReeceiptListFrag;
import com.velrovio.frag.RegisterFrag;
import com.velrovio.frag.ReportFrag;
import com.velrovio.frag.RequisitionFrag;
import com.velrovio.frag.RightGreenHandFrag;
import com.velrovio.frag.RightIdeaFrag;
import com.velrovio.frag.RightPhone2Frag;
import com.velrovio.frag.RightPhone3Frag;
import com.velrovio.frag.RightPhoneFrag;
import com.velrovio.frag.RightProductDetailsFrag;
import com.velrovio.frag.RightPwdUpdateFrag;
import com.velrovio.frag.RoadPathDetFrag;
import com.velrovio.frag.RoadPathManagerFrag;
import com.velrovio.frag.RoadPathSetFrag;
import com.velrovio.frag.SaveLinkManFrag;
import com.velrovio.frag.SellOutAddFrag;
import com.velrovio.frag.SellOutDetFrag;
import com.velrovio.frag.SellOutFrag;
import com.velrovio.frag.ShopSettingFrag;
import com.velrovio.frag.SignatureFrag;
import com.velrovio.frag.StockAddFrag;
import com.velrovio.frag.StockCountFrag;
import com.velrovio.frag.StockDetFrag;
import com.velrovio.frag.StockSelectFrag;
import com.velrovio.frag.StockUpdateFrag;
import com.velrovio.frag.StorageTypeFrag;
import com.velrovio.frag.SuppliersListFrag;
import com.velrovio.frag.SuppliersMangerFrag;
import com.velrovio.frag.SureShopFrag;
import com.velrovio.frag.SysPermissionFrag;
import com.velrovio.frag.SysSettingFrag;
import com.velrovio.frag.SystemAreaFrag;
import com.velrovio.frag.TakePhotoFrag;
import com.velrovio.frag.TempSeeFrag;
import com.velrovio.frag.UpdateOrderFrag;
import com.velrovio.frag.UserPermissionFrag;
import com.velrovio.frag.VisitAnalyzeFrag;
import com.velrovio.frag.VisitPlanAddFrag;
import com.velrovio.frag.VisitProjectAddFrag;
import com.velrovio.frag.VisitProjectFrag;
import com.velrovio.frag.VisitRecordDetFrag;
import com.velrovio.frag.VisitRecordFrag;
import com.velrovio.frag.VisitSummaryFrag;
import com.velrovio.frag.WareHouseFrag;
import com.velrovio.frag.WareHouseManageFrag;
import com.velrovio.frag.WorkDiaryPageDetFrag;
import com.velrovio.frag.WorkDiaryToAddFrag;
import com.velrovio.frag.WorkExamAddFrag;
import com.velrovio.frag.WorkExamDetFrag;
import com.velrovio.frag.WorkNewShareFrag;
import com.velrovio.frag.WorkSeeDetFrag;
import com.velrovio.frag.WorkSettingFrag;
import com.velrovio.frag.WorkShareDetFrag;
import com.velrovio.frag.WorkTabFourFrag;
import com.velrovio.frag.WorkTabOneFrag;
import com.velrovio.frag.WorkTabThreeFrag;
import com.velrovio.frag.WorkTaskDetFrag;
import com.velrovio.frag.WorkTaskResolveDetFrag;
import com.velrovio.frag.WorkTaskToAddFrag;
import com.velrovio.frag.WorkToShareFrag;
import com.velrovio.frag.WorkVisitFrag;
import com.velrovio.frag.WorkVistDetFrag;
import com.velrovio.frag.orderdtail.chaodan.CaodanOrderDetailV2Frag;

/**
 * Constants are not kept in numeric order. The first block uses values from 1 to 353 plus 1031,
 * and the blocks after the two section comments use values from 50 to 153 that the first block
 * leaves free. Lookup compares the int field, not the ordinal, so moving a constant changes
 * nothing as long as every value stays distinct. A new constant needs an int no other constant
 * uses, because a repeated value would be shadowed by whichever constant is declared first.
 */
public enum SimpleBackPage {
	/**
	 * getPageByValue(1) returns RegisterFrag.class here. This is the first element values()
	 * yields, so for 1 the scan stops after a single comparison.
	 */
	REGISTER(1, RegisterFrag.class),
	ALARM(3, AlarmFrag.class),
	CLIENT(5, CustomerManagerFrag.class),
	ORDERMANAGER(7, OrderManagerFrag.class),
	CONTACT(9, ContactFrag.class),
	TAKEPHOTO(13,TakePhotoFrag.class),
	HOTSPOT(15,HotspotFrag.class),
	NOTICE(19,NoticeFrag.class),
	MYINFO(21,LeftMyInfoFrag.class),
	MYMSG(23,LeftMyMsgFrag.class),
	INVITEFRIEND(27,LeftInviteFriendFrag.class),
	IDEA(29,RightIdeaFrag.class),
	PHONE(31,RightPhoneFrag.class),
	PWDUPDATE(33,RightPwdUpdateFrag.class),
	PRODUCTDETAILS(35,RightProductDetailsFrag.class),
	GREENHAND(37,RightGreenHandFrag.class),
	ALARMSELECT(39,AlarmSelectFrag.class),
	HOTSPOTDET(41,HotspotDetFrag.class),
	COMMODITYCHOOSE(43,CommodityChooseFrag.class),
	COMMODITYADD(45,CommodityAddFrag.class),
	DAILYDAY(47,DailyDayFrag.class),
	ALARMDET(51,AlarmDetFrag.class),
	MORE(53,MoreFrag.class),
	COMMODITYTYPE(55,CommodityTypeFrag.class),
	EMPLOYEECHOOSE(57,EmployeeChooseFrag.class),
	CUSTOMERTYPE(59,CustomerTypeFrag.class),
	ADDRESSSELECT(61,AddressSelectFrag.class),
	AREASELECT(63,AreaSelectFrag.class),
	OFFICELIST(65,OfficeListFrag.class),
	UPDATEORDER(67,UpdateOrderFrag.class),
	ADDPLANVISIT(69,PlanVisitAddFrag.class),
	COLLEAGUELIST(71,ColleagueListFrag.class),
	CLIENTSELECT(73,ClientSelectFrag.class),
	ORGANIZATIONADD(75,OrganizationAddFrag.class),
	AREAMANAGER(77,CustomerSettingAreaFrag.class),
	COMMOIDTYSORT(79,CustomerSettingCommodityFrag.class),
	CUSTOMERSORT(81,CustomerSettingSortFrag.class),
	AREAADD(83,AreaAddFrag.class),
	CUSTOMERTYPEADD(85,CustomerTypeAddFrag.class),
	COMMODITYUNIT(87,CommodityUnitFrag.class),
	COMMODITYUNITADD(89,CommodityUnitAddFrag.class),
	COMMODITYALLTYPE(91,CommodityAllTypeFrag.class),
	COMMODITYTYPEADD(93,CommodityTypeAddFrag.class),
	ALARMSETTING(95,AlarmSettingFrag.class),
	ALARMADD(97,AlarmAddFrag.class),
	INVENTORYLIST(99,InventoryListFrag.class),
	COMMOIDITYTOPTYPE(101,CommodityTopTypeFrag.class),
	SIGNATURE(103,SignatureFrag.class),
	/**
	 * 1031 breaks the step-of-two numbering of its neighbours but is found by value like any other
	 * code. getPageByValue(1031) yields ChaodanConfirmOrderV2Frag.class, while 103 still yields
	 * SignatureFrag.class, so the two codes never interfere.
	 */
	SIGNATURE_V2(1031, ChaodanConfirmOrderV2Frag.class),
	INDUSTRYTYPE(105,IndustryFrag.class),
	EMPLOYEESMANAGER(107,EmployeesManagerFrag.class),
	EMPLOYEESADD(109,EmployeesAddFrag.class),
	DEPARTMENT_MANAGER(111,DepartmentManagerFrag.class),
	OPSITIONMANAGER(113,OpsitionManagerFrag.class),
	ALARMNEWADD(115,AlarmNewAddFrag.class),
	ORDERNEWDET(117, CaodanOrderDetailV2Frag.class),
	OPSITIONADD(119,OpsitionAddFrag.class),
	OPSITIONSELECT(121,OpsitionSelectFrag.class),
	CUSTOMERALL(123,CustomerAllFrag.class),
	INDUSTRYCUSTOMER(125,IndustryCustomerFrag.class),
	CONTACTCOLLEAGUELIST(127,ContactColleagueListFrag.class),
	ALARMEXPLAIN(129,AlarmExplainFrag.class),
	ALARMLIST(131,AlarmListFrag.class),
	CONTACTDET(133,ContactDetFrag.class),
	VISITRECORDDET(135,VisitRecordDetFrag.class),
	SYSTEMAREAMODEL(137,SystemAreaFrag.class),
	SYSTEMCITY(139,CityFrag.class),
	WORKSEEDET(141,WorkSeeDetFrag.class),
	ADDRESS(143,AddressFrag.class),
	SHOPSETTING(145,ShopSettingFrag.class),
	CONTACTCLIENT(147,ContactClientFrag.class),
	CONTACTPHONE(149,ContactPhoneFrag.class),
	CONTACTPHONEDET(151,ContactPhoneDetFrag.class),
	CUSTOMERDATADET(157,CustomerDataDetFrag.class),
	CUSTOMERLINKDET(159,CustomerLinkDetFrag.class),
	NOTICEMSG(161,NoticeMsgFrag.class),
	TEMPSEE(163,TempSeeFrag.class),
	CUSTOMERVISIT(165,CustomerVisitFrag.class),
	VISITSUMMARY(169,VisitSummaryFrag.class),
	CUSTOMERADD(171,CustomerAddFrag.class),
	CUSTOMERLEVEL(173,CustomerLevelFrag.class),
	/**
	 * 174 fills the slot between 173 and 175 in an otherwise odd run. Codes only have to be
	 * distinct, not odd or evenly spaced, so inserting a value between neighbours like this is
	 * valid.
	 */
	CUSTOMERLEVELET(174,CustomerLevelEtFrag.class),
	CUSTOMERPHOTO(175,CustomerPhotoFrag.class),
	ALARMREMIND(177,AlarmRemindFrag.class),
	MSGSETTING(181,MsgSettingFrag.class),
	MSGDET(183,MsgDetFrag.class),
	LOGDET(185,LogDetFrag.class),
	PRINT(187,PrintFrag.class),
	MSGSYSTEMDET(189,MsgSystemDetFrag.class),
	COUNTREPORT(191,CountReportFrag.class),
	ALARMANALYZE(193,AlarmAnalyzeFrag.class),
	ORDERANALYZE(195,OrderAnalyzeFrag.class),
	VISITANALYZE(197,VisitAnalyzeFrag.class),
	CUSTOMERANALYZE(199,CustomerAnalyzeFrag.class),
	STOCKCOUNT(201,StockCountFrag.class),
	STOCKADD(203,StockAddFrag.class),
	STOCKDET(205,StockDetFrag.class),
	DIARYREPORTDET(207,DiaryReportTabFrag.class),
	STOCKUPDATE(209,StockUpdateFrag.class),
	SELLOUT(211,SellOutFrag.class),
	SELLOUTADD(213,SellOutAddFrag.class),
	STOCKSELECT(215,StockSelectFrag.class),
	CUSTOMERLINKMANDET(217,CustomerLinkmanDetFrag.class),
	WAREHOUSE(219,WareHouseFrag.class),
	SELLOUTDET(221,SellOutDetFrag.class),
	SURESHOP(223,SureShopFrag.class),
	ACHIVEVMENTLIST(225,AchievementListFrag.class),
	ACHIVEVMENTEMPLOYEE(227,AchivevmentEmployeeFrag.class),
	PRODUCTCOMDITY(229,ProductComdityFrag.class),
	PRODUCTCOMPANY(231,ProductCompanyFrag.class),
	PRODUCTSEARCH(233,ProductSearchFrag.class),
	RECEIPTADD(235,ReceiptAddFrag.class),
	/**
	 * 236 sits between RECEIPTADD's 235 and RECEIPTLIST's 237. Even and odd codes are mixed in
	 * this stretch, so no parity rule can be assumed when picking a free code.
	 */
	PAYADD(236,PayAddFrag.class),
	RECEIPTLIST(237,ReeceiptListFrag.class),
	MYFAVORITE(239,MyTabFavoriteFrag.class),
	RECEIPTDET(241,ReceiptDetFrag.class),
	PAYDET(242,PayDetFrag.class),
	RECEIPTSELECTTYPE(243,ReceiptSelectTypeFrag.class),
	CLEARINGFORM(245,ClearingFormFrag.class),
	RECEIPTTAB(247,ReceiptTabFrag.class),
	PAYTAB(248,PayTabFrag.class),
	PICK_PIC(249,PickPicFrag.class),
	PICK_GRID(251,ImageGridFrag.class),
	PICK_PREVIEW(253,PreviewFrag.class),
	PRINTHEADFOOT(254,PrintHeadFootFrag.class),
	PRINTSETTING(255,PrintSettingFrag.class),
	PRINTALLSETTING(256,PrintAllSettingFrag.class),
	CHATLOCATION(257,ChatAddressSelectFrag.class),
	DEPCHAT(259,DepartmentChatFrag.class),
	DEPINFO(261,DepInfoFrag.class),
	ACCOUNTTYPE(263,AccountTypeFrag.class),
	REQUISITION(265,RequisitionFrag.class),
	REQUISITIONADD(267,DiaoboAddFrag.class),
	REQUISITIONDET(269,DiaoboDetailFrag.class),
	INVENSTOCK(271,InvenStockFrag.class),
	INVENSTOCKDET(273,PandianDetailFrag.class),
	INVENSTOCKADD(275,PandianAddFrag.class),
	COMMODITYINHOURSE(277,CommodityInHourseFrag.class),
	COMMODITYINOUT(278,CommodityOutHoursetFrag.class),
	COMMODITYINHOURSEDET(279,InDetailFrag.class),
	COMMODITYINOUTDET(280,OutDetailFrag.class),
	COMMODITYINHOURSEAdd(281,InAddFrag.class),
	COMMODITYINOUTAdd(282,OutAddFrag.class),
	SUPPLIERSLIST(283,SuppliersListFrag.class),
	INVENTYPE(285,StorageTypeFrag.class),
	PROFITS_REPORTS(287,ProfitsReportsFrag.class),
	WareHouseManage(289, WareHouseManageFrag.class),
	MulitDepart(291,MultiSelectDepFrag.class),
	SuppliersManager(293,SuppliersMangerFrag.class),
	GoodsManager(295,GoodsManagerFrag.class),
	GoodsDet(299,GoodsDetFrag.class),
	GOODADD(301,GoodsAddFrag.class),
	GOODTRADEMANAGER(303,GoodsTradeManagerFrag.class),
	GOODUNITMANAGER(305,GoodsUnitManagerFrag.class),
	CLOCLSETTING(307,ClockSettingFrag.class),
	CLOCLGROUPADD(309,ClockGroupAddFrag.class),
	CLOCKTIME_SETTING(311,ClockTimeSettingFrag.class),
	CLOCKDAYS_SETTING(313,ClockDaysSettingFrag.class),
	MAIN_CONTACT(319,ContactsIndexFrag.class),
	BUSINESS(321,BusinessFrag.class),
	ROAD_PATH(323,RoadPathManagerFrag.class),
	ROAD_PATH_SET(325,RoadPathSetFrag.class),
	ROAD_PATH_DET(327,RoadPathDetFrag.class),
	ADD_VISIT_PLAN(329,VisitPlanAddFrag.class),
	/**
	 * Two constants share this source line. Each is still a separate element of values(), and
	 * CUSTOMER_ADDRESS_MAP is scanned before EmployeeVisitPlan.
	 */
	CUSTOMER_ADDRESS_MAP(331,CustomerAddressMapFrag.class),EmployeeVisitPlan(333,EmployeeVisitPlanFrag.class),
	ACCOUNTMANAGE(335,AccountManageFrag.class),
	ACCOUNTMANAGE_ADD(337,AccountAddFrag.class),
	PAYMENTMANAGE(339,PaymentManageFrag.class),
	PAYMENTMANAGE_ADD(341,PaymentAddFrag.class),
	ACCOUNT_TYPE_MANAGE(343,AccountTypeManageFrag.class),
	ACCOUNT_TYPE_MANAGE_ADD(345,AccountTypeAddFrag.class),
	REPORT(347,ReportFrag.class),
	CUSTOMERMAP(348,CustomerMapFrag.class),
	PEOPLESELECT(349,PeopleSelectFrag.class),
	CUSTOMERROUTE(350,CustomerSettingRouteFrag.class),
	CUSTOMERROUTESELECT(351,CustomerRouteFrag.class),
    /**
     * BUSINESS at 321, BUSINESS_V2 at 352 and BUSINESSNEW at 353 are separate codes mapping to
     * three different classes. A caller chooses among them only by the int it passes, so all three
     * stay resolvable side by side.
     */
    BUSINESS_V2(352, ChaodanAddFrag.class),
    BUSINESSNEW(353, BusinessNewFrag.class),
    //工作台
    WorkDiary(50,WorkTabOneFrag.class),
    /**
     * From here to the end of the list, the values fall between 50 and 153, numbers the earlier
     * block does not use. Adjacent codes can lead to unrelated classes: 52 maps to
     * WorkDiaryPageDetFrag, while 51 belongs to ALARMDET and 53 to MORE. Because the scan reaches
     * these constants after the whole first block, their lookups compare against every earlier
     * constant first.
     */
    WorkDiaryPageDet(52,WorkDiaryPageDetFrag.class),
    WorkDiaryAdd(54,WorkDiaryToAddFrag.class),
    WorkShare(56,WorkNewShareFrag.class),
    WorkVisit(58,WorkVisitFrag.class),
    WorkVistDet(60,WorkVistDetFrag.class),
    WorkTaskDet(62,WorkTaskDetFrag.class),
    NoticeDet(64,NoticeDetFrag.class),
    NoticeToPublish(66,NoticeToPublishFrag.class),
    WorkShareDet(68,WorkShareDetFrag.class),
    WorkShareToAdd(70,WorkToShareFrag.class),
    WorkTaskAdd(72,WorkTaskToAddFrag.class),
    WorkExamDet(74,WorkExamDetFrag.class),
    WorkExamAdd(76,WorkExamAddFrag.class),
    CustomerNewAdd(78,CustomerNewAddFrag.class),
    VisitRecord(82,VisitRecordFrag.class),
    VisitProject(84,VisitProjectFrag.class),
    CustomerData(86,CustomerDataFrag.class),
    InVentoryManager(88,InventoryManagerFrag.class),
    NewAddProduct(90,NewAddProductFrag.class),
    WorkTaskTab(96,WorkTabThreeFrag.class),
    WorkExamTab(98,WorkTabFourFrag.class),
    WorkTaskResolveDet(100,WorkTaskResolveDetFrag.class),
	//更多
    About(102,AboutFrag.class),
	/**
	 * 106 follows 102 on the previous constant, so 104 is unused by any constant.
	 * getPageByValue(104) therefore returns null rather than a neighbouring class.
	 */
	SysSetting(106,SysSettingFrag.class),
    HELP(108,HelpFrag.class),
	VISITPROJECTAdd(110,VisitProjectAddFrag.class),
	FORGETPASS(112,ForgetPassFrag.class),
	RECEIVER(114,ReceiverFrag.class),
    SAVELINKMAN(116,SaveLinkManFrag.class),
    MODIFYCUSTOMER(118,CustomerModifyFrag.class),
    BASESETTING(120,BaseSettingFrag.class),
    COMPANYINFO(122,CompanyInfoFrag.class),
    COMPANYAPPROVE(124,CompanyApproveFrag.class),

    ORGIN(126,OrganizationFrag.class),
	CUSTOMERSETTING(128,CustomerSettingFrag.class),
	WORKINGSETTING(130,WorkSettingFrag.class),
	PERMISSIONSMANAGER(132,PermissionsManagerFrag.class),
	GOODSSETTING(134,GoodsSettingFrag.class),
    ADMINPERMISSION(136,UserPermissionFrag.class),
    PERFORMVISITPRO(138,PerformVisitProFrag.class),
	PHONE2(144,RightPhone2Frag.class),
	PHONE3(146,RightPhone3Frag.class),
	SYSPERMISSION(148,SysPermissionFrag.class),
	/**
	 * IndustryFrag.class is also registered by INDUSTRYTYPE at 105, so both 105 and 150 resolve to
	 * the same class. The mapping is many-to-one, and this enum offers no way to turn a class back
	 * into a single code.
	 */
	INDUSTRYFRAG(150,IndustryFrag.class),
	CUSTOMERLEVELADD(152,CustomerLevelAddFrag.class),
	/**
	 * The semicolon closes the constant list, and Java requires the fields and methods below to
	 * follow every constant. New constants therefore go before it, separated by commas, with the
	 * last one ending in this semicolon.
	 */
	CUSTOMERROUTEADD(153,CustomerRouteAddFrag.class);


	/**
	 * Both fields are assigned only by the constructor and read only through the getters below.
	 * Nothing in this enum changes them afterwards, so each constant keeps the pairing written in
	 * its declaration.
	 */
	private Class<?> clazz;
	private int value;
	/**
	 * Enum constructors are private in any case, so constants can only come from the list above.
	 * Every entry in that list passes a class literal, so clazz is never null for the constants
	 * shown. The int arrives first and the class second, matching the order used in each
	 * declaration.
	 */
	private SimpleBackPage(int value,Class<?> clazz){
		this.clazz=clazz;
		this.value=value;
	}

	/**
	 * Returns the class of the first constant whose value equals the argument, or null when none
	 * matches. values() hands back a fresh array on each call, and the loop is linear in the
	 * number of constants, so a late code such as 153 is compared against every earlier constant
	 * before it is found. Example: 236 returns PayAddFrag.class, 2 returns null because no
	 * constant carries 2, and 105 and 150 both return IndustryFrag.class.
	 */
	public static Class<?> getPageByValue(int value){
		for(SimpleBackPage p:values()){
			// Compares primitive ints with ==, so only an exact match counts. There is no range
			// check and no nearest-value fallback: 1030 and 1032 both miss even though 1031
			// exists.
			if(p.getValue()==value){
				return p.getClazz();
			}
		}
		// Reached for any code no constant declares, including zero, negatives and gaps such as
		// 104. Nothing here throws for an unknown value, so callers must check the result for null
		// before using it.
		return null;
	}

	/**
	 * Returns the code that getPageByValue compares against. Passing this value back to
	 * getPageByValue returns this constant's own class, because no earlier constant shares the
	 * value.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Returns the class object itself, not an instance of it. Creating or showing anything from
	 * the class is left to the caller, and the same object may be returned for more than one
	 * constant, as with IndustryFrag.
	 */
	public Class<?> getClazz() {
		return clazz;
	}
}
