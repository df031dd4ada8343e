package com.prisavo.beibuwan.bean;

public class GkxQuestionData {
}
