/*
 * Runs a fixed two-term query against the on-disk index, exiting first if the index directory is
 * missing or empty, then prints each matching file name.
 */
package searcher;

import java.util.ArrayList;

/**
 * 程序主运行程序
 */
public class MainSearch {
	public static void main(String[] args) {
		Searcher searcher = new Searcher();
		if(searcher.noIndex()){
			System.out.println("There is no index! Create it first");
			// The program ends here with status 0 without searching.
			System.exit(0);
		}
		ArrayList<String> docNames=new ArrayList<String>();//创建一个存储文件名称的列表
		//query here
		String [] stringQuery={"解放","秘密"};//初始化需要查询的词
		docNames = searcher.search(stringQuery);//调用search方法，返回命中的文件名称
		
		for (String docname : docNames) {
			System.out.println("Filename:" + docname);//输出所有满足查询条件的文档名称
		}
		System.out.println("Execute Successfully!");
	}
}
