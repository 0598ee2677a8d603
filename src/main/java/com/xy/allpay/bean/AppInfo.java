/*
 * Serializable bean for one game's settings: type, package name, ids, key pair, per-carrier pay
 * type priorities, per-slot app credentials and a product list. Each field is public and also has
 * a plain getter and setter, with no checks or defaults, so unset references stay null.
 */
package com.xy.allpay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
* @ClassName: AppInfo 
* @Description: 游戏信息类
*
 */
public class AppInfo implements Serializable
{

	public String game_type;//游戏类型
	public PayInfos payInfo;//支付配置信息
	public int cpid;//cp对应ID
	public String pkgName;//包名
	/**
	 * Per-carrier PayProiority entries; SmsOrder.PayType picks one of them by NetworkOperator's
	 * operator type.
	 */
	public SmsOrder.PayType payTpyes;//支付方式
	public String gid;//游戏ID
	public String appKey;//游戏key
	public String appSecect;//游戏密钥
	public List<Product> products;//商品列表
	
	
	
	
	public String getGame_type() {
		return game_type;
	}
	public void setGame_type(String game_type) {
		this.game_type = game_type;
	}
	public PayInfos getPayInfo() {
		return payInfo;
	}
	public void setPayInfo(PayInfos payInfo) {
		this.payInfo = payInfo;
	}
	public int getCpid() {
		return cpid;
	}
	public void setCpid(int cpid) {
		this.cpid = cpid;
	}
	public String getPkgName() {
		return pkgName;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public SmsOrder.PayType getPayTpyes() {
		return payTpyes;
	}
	public void setPayTpyes(SmsOrder.PayType payTpyes) {
		this.payTpyes = payTpyes;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public String getAppSecect() {
		return appSecect;
	}
	public void setAppSecect(String appSecect) {
		this.appSecect = appSecect;
	}
	
	
	
	
	public List<Product> getProducts() {
		return products;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show through getProducts.
	 */
	public void setProducts(List<Product> products) {
		this.products = products;
	}
	
	
	
	
}
