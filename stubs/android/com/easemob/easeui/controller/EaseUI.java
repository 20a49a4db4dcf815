// Stand-in for the Easemob EaseUI kit: the app only names the type.
package com.easemob.easeui.controller;

public class EaseUI {
}
