/*
 * Holds one payment's data and works out how the charge splits between the account balance and the
 * platform payment. price and myBalance are decimal strings, parsed with BigDecimal on each call.
 * isUseBalance decides whether the balance applies at all. getUseBalance returns the balance part,
 * getPlatformPrice returns the rest, and getWxPlatFormPrice turns that rest into whole hundredths.
 */
package com.telbera.app.model;

import com.telbera.app.util.StringUtil;

import java.math.BigDecimal;

//1. 传递活动参数
//2. 传递其他数据（如生成后返回的数据...）
public class PayModel {
	public String gid;
	public String orderId;
	public String price;
	public int num;
	public String name;
	public String body;
	public int payType;
	public boolean isUseBalance;//是否使用余额
	public String myBalance;//我的余额
	public String wxOrderId;//回传回来的微信订单id
	
	/**
	 * 是否使用余额
	 * @return
	 */
	public boolean isBalanceUse(){
		// Stays false unless the flag is set and myBalance parses above zero. For example, "0"
		// gives false and "12.5" gives true, and an unparseable string is logged and gives false.
		boolean isUseable=false;
		if(isUseBalance&&!StringUtil.empty(myBalance)){
			try{
				BigDecimal mbalance=new BigDecimal(myBalance);
				if(mbalance.floatValue()<=0){
					isUseable=false;
				}else{
					isUseable=true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return isUseable;
	}
	
	/**
	 * 如果使用余额 判断余额是否够用
	 * @return
	 */
	public boolean isBalanceEnough(){
		boolean isEnough=false;
		try{
			BigDecimal needPayprice=new BigDecimal(price);
			BigDecimal mBalance=new BigDecimal(myBalance);
			BigDecimal realNeedPay=mBalance.subtract(needPayprice);
			// The test is strictly greater, so price "10" with balance "10" gives false. Null or
			// unparseable values are logged and also give false.
			if(realNeedPay.doubleValue()>0){
				isEnough=true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isEnough;
	}
	
	/**
	 * 获取使用的余额
	 * @return
	 */
	public String getUseBalance(){
		String balance="0";
		if(!isUseBalance){
			balance="0";
		}else{
			// This does not check isBalanceUse. Price "30" with balance "12" gives "12", and
			// balance "50" gives "30".
			if(isBalanceEnough()){
				balance=price;
			}else{
				balance=myBalance;
			}
		}
		return balance;
	}
	
	/**
	 * 获取实际支付价格（平台支付）
	 * @return
	 */
	public String getPlatformPrice(){
		String realPrice="";
		if(!isUseBalance){
			//不使用余额的情况
			realPrice=price;
		}else{
			//使用余额的情况
			try{
				//计算余额是否足够
				BigDecimal needPayprice=new BigDecimal(this.price);
				BigDecimal mBalance=new BigDecimal(myBalance);
				BigDecimal realNeedPay=mBalance.subtract(needPayprice);
				// With price "30" and balance "12", 12 - 30 = -18, so "18" is charged. With
				// balance "50", "0" is charged.
				if(realNeedPay.floatValue()>=0){//余额足够
					realPrice="0";
				}else{//余额不足,
					realPrice=realNeedPay.abs().toString();
				}
			}catch(Exception e){
				e.printStackTrace();
				//使用余额发生错误、直接用正常计算
				realPrice=this.price;
			}
		}
		return realPrice;
	}
	
	/**
	 * 实际支付价格，单位为分
	 */
	public long getWxPlatFormPrice(){
		long price;
		String platformPrice=getPlatformPrice();
		BigDecimal realPirce=new BigDecimal(platformPrice);
		// Converts the yuan string to hundredths, so "18.50" becomes 1850 and digits past two
		// places are dropped. A non-decimal string throws here because nothing catches it.
		price=realPirce.multiply(new BigDecimal(100)).longValue();
		return price;
	}

	@Override
	public String toString() {
		return "PayModel [gid=" + gid + ", orderId=" + orderId + ", price="
				+ price + ", num=" + num + ", name=" + name + ", body=" + body
				+ ", payType=" + payType + ", isUseBalance=" + isUseBalance
				+ ", myBalance=" + myBalance + ", wxOrderId=" + wxOrderId
				+ "]";
	}
	
	
}
