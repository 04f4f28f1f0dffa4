/*
 * Checked exception carrying an error text, also returned by getError; without arguments it keeps
 * a default message about the current thread.
 */
package com.lanveria.made;

/**
 * 非法线程执行。异常类。
 */
class IllegalThreadException extends Exception {
   
	private static final long serialVersionUID = 5014653039158031528L;
	private String mistake = "can't call this function by current thread";
    public IllegalThreadException(String err) {
        super(err);
        mistake = err;
    }

    public IllegalThreadException() {
       
    }
    public String getError(){
       return mistake;
    }
}
